// Stand-in for the host platform, not part of the product.
package com.jetbrains.v.v;

public class c extends Exception {
}

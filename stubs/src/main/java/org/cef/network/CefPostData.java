// Stand-in for JCEF, not part of the product.
package org.cef.network;

public abstract class CefPostData {
}

package com.jetbrains.bitvector;

/** Marks a value whose content has a bit length (the packed bytes carry a count of unused bits). */
public interface Sized {
}

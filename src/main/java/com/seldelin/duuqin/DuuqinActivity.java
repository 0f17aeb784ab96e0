/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldelin.duuqin;

public class DuuqinActivity {

}

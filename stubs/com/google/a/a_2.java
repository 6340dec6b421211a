// Stands in for zxing core's com.google.zxing.BarcodeFormat (ProGuard name a, which a decompiler renamed
// a_2); the app only names it as the element type of a list it clears.
package com.google.a;

public enum a_2 {
}

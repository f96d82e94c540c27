/*
 * Holds the XXTEA key that the tests pass to init and use to encrypt resource files.
 */
package com.belrelor.jxhclocal;

public final class Config {
  public static final String XXTEA_KEY = "YOUR_XXTEA_KEY";
}

/*
 * Member-less type shared by scanner implementations and test doubles.
 */
package com.mivovio.blecommmodule.ScannerModule.scanner;

public interface IBleScanner {
}

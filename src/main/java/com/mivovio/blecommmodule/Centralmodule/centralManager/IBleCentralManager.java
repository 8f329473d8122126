/*
 * Member-less type shared by central manager implementations and test doubles.
 */
package com.mivovio.blecommmodule.Centralmodule.centralManager;

public interface IBleCentralManager {
}

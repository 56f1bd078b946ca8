/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.example.bluetoothproject.bean;

public class SleepMgr {
}

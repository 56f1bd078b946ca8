package com.example.bluetoothproject;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.example.bluetoothproject.adapter;

/**
 * 闹钟列表的适配器（闹钟界面只声明了它）
 */
public class AlarmClockAdapter {
}

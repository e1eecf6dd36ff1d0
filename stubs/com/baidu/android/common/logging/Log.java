package com.baidu.android.common.logging;

public class Log {
}

package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
}

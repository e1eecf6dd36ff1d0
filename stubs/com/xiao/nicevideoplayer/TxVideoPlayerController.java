package com.xiao.nicevideoplayer;

public class TxVideoPlayerController {
}

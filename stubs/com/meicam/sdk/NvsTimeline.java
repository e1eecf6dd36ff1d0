package com.meicam.sdk;

public class NvsTimeline {
}

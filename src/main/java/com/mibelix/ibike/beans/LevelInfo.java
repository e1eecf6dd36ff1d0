package com.mibelix.ibike.beans;

public class LevelInfo {
}

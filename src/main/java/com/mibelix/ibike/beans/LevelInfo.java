package com.mibelix.ibike.beans;

/** A row of the level list (older version); nothing of it is read yet. */
public class LevelInfo {
}

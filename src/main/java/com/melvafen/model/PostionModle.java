package com.melvafen.model;

/**
 * The ad positions of a car; the home screen holds one, nothing reads it yet.
 */
public class PostionModle {
}

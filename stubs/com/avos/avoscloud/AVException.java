package com.avos.avoscloud;

// Stands in for the push service's error type (the stand-in's saves never fail).
public class AVException extends Exception {
}

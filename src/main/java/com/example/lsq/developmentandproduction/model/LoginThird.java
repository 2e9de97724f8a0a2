package com.example.lsq.developmentandproduction.model;

/** Same reply as LoginResult. */
public class LoginThird extends LoginResult {
}

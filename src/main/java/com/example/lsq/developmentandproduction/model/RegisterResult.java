package com.example.lsq.developmentandproduction.model;

/** Same reply as LoginResult. */
public class RegisterResult extends LoginResult {
}

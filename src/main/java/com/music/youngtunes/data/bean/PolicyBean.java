/*
 * Carries one policy statement string; PolicyData holds a list of them.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;

public class PolicyBean implements Serializable {

    public String statement;
}

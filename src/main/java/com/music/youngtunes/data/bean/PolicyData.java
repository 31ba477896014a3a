/*
 * Wraps a list of PolicyBean statements under a data field.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

public class PolicyData implements Serializable {
    public List<PolicyBean> data;
}

/*
 * Stand-in for the laser platform framework's SupQueryResult (not served by any registry):
 * the members this project calls, nothing more.
 */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

public class SupQueryResult<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

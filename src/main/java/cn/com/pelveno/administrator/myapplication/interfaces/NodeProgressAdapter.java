/*
 * Supplies a list of LogsDto entries together with a separate count value.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.entity.LogsDto;

import java.util.List;

public interface NodeProgressAdapter {

    List<LogsDto> getData();

    int getCount();
}

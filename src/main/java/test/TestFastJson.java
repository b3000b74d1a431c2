/*
 * Parses a sample script data line the way analyLineData does, then prints the bean through
 * toString.
 */
package test;

import com.alibaba.fastjson.JSON;

import model.ScriptDataBean;

public class TestFastJson {
    public static void main(String[] args) {

        ScriptDataBean bean = JSON.parseObject("{type:1,describe:\"aaa\",receive:\"bbb\",reply:\"ccc\"}\n"
                , ScriptDataBean.class);
        System.out.println("bean:"+bean.toString());

    }

}

/*
 * Loads beans from an XML resource in two stages. The constructor reads the attributes of every
 * item tag into one map per tag, in document order and at any nesting depth, and then closes the
 * parser. parseBeans then creates one bean per map through the class's no-argument constructor and
 * lets decodeMap fill it. parseBeans can be called repeatedly and builds new beans each time, but
 * the same map objects are passed on every call.
 */
package com.raldazo.jnlibs.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.raldazo.jnlibs.bean.JnXmlBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用<item>标签解析
 * @param <T> 解析生成的Bean类型
 */
public class XmlBeanParser<T extends JnXmlBean> {
    private List<HashMap<String, String>> itemMaps;
    private XmlResourceParser parser;

    public XmlBeanParser(Context context, int resId) throws Exception {
        this.parser = context.getResources().getXml(resId);
        // All items are read at construction, so the parser is used only once and then closed.
        try {
            this.itemMaps = this.parseItems("item");
        } finally {
            this.parser.close();
        }
    }

    public List<T> parseBeans(Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<>();
        T bean;

        for(HashMap<String, String> map:this.itemMaps){
            if(map==null){
                throw new Exception("map is null");
            }
            try {
                bean = clazz.newInstance();
                bean.decodeMap(map);
                list.add(bean);
            }catch (InstantiationException e){
                // Reflection failures are re-thrown as a plain Exception carrying only the
                // message; exceptions from decodeMap pass through unwrapped.
                throw new Exception("InstantiationException:"+e.getMessage());
            }catch (IllegalAccessException e){
                throw new Exception("IllegalAccessException:"+e.getMessage());
            }
        }
        return list;
    }

    private List<HashMap<String, String>> parseItems(String tagName) throws Exception {
        List<HashMap<String, String>> maps = new ArrayList<>();
        HashMap<String, String> map;

        try {
            // The first next() moves past the start-of-document event, so the loop begins on the
            // first real event, which can itself be a matching root tag.
            this.parser.next();
            int eventType = this.parser.getEventType();

            while(eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if(tagName.equals(this.parser.getName())){
                            map = new HashMap<>();
                            // An item with no attributes still yields an empty map, so it still
                            // produces a bean.
                            for(int i=0; i<this.parser.getAttributeCount(); i++){
                                map.put(this.parser.getAttributeName(i), this.parser.getAttributeValue(i));
                            }
                            maps.add(map);
                        }
                        break;
                }
                eventType = this.parser.next();
            }
        }catch (XmlPullParserException e){
            throw new Exception("XmlPullParserException:"+e.getMessage());
        }catch (IOException e){
            throw new Exception("IOException:"+e.getMessage());
        }

        return maps;
    }
}

/*
 * Base type that XmlBeanParser instantiates and fills from one item tag's attributes.
 */
package com.raldazo.jnlibs.bean;

import java.util.HashMap;

//如果要使用GroupBuilder需要实现GroupItem接口，用JnXmlExBean
public abstract class JnXmlBean {
    public abstract void decodeMap(HashMap<String, String> attrs);
}

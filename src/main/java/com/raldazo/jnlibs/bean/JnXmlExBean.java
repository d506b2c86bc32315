package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.group.GroupBuilder.GroupItem;

//JnXmlBean扩展分组功能
public abstract class JnXmlExBean extends JnXmlBean implements GroupItem{

}

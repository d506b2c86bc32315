/*
 * Flat list adapter filled from an XML resource: loadItems parses it with XmlBeanParser into beans
 * of the given class and passes them to setItems. A parsing exception propagates and leaves the
 * current items unchanged.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;

import com.raldazo.jnlibs.bean.JnXmlBean;
import com.raldazo.jnlibs.helper.XmlBeanParser;

import java.util.List;

public abstract class XmlListAdapter<T extends JnXmlBean> extends JnGenericAdapter<T>
{
	public XmlListAdapter(Context context) {
		super(context);
	}

	public void loadItems(Class<T> clazz, int xmlId) throws Exception {
		List<T> items = new XmlBeanParser<T>(context, xmlId).parseBeans(clazz);
		setItems(items);
	}
}

/*
 * Expandable adapter whose children are beans parsed from an XML resource and grouped under
 * JnGpBean headers by a GroupBuilder. loadItems parses the resource with XmlBeanParser into
 * instances of the given class and passes them to setItems. If parsing throws, setItems is never
 * reached and the old groups stay.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.bean.JnXmlExBean;
import com.raldazo.jnlibs.group.GroupBuilder;
import com.raldazo.jnlibs.helper.XmlBeanParser;

import java.util.List;

public abstract class XmlExpandableAdapter<T extends JnXmlExBean> extends JnListAdapter<T, JnGpBean, GroupBuilder<T, JnGpBean>>
{
	public XmlExpandableAdapter(Context context, ExpandableListView listView) {
		super(context, listView);
	}

	public void loadItems(Class<T> clazz, int xmlId) throws Exception {
		List<T> items = new XmlBeanParser<T>(context, xmlId).parseBeans(clazz);
		setItems(items);
	}
}

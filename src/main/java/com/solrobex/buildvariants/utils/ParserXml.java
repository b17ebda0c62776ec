/*
 * Parses the bundled raw XML resource us_state into a nested map with one entry for each element
 * whose name starts with state. For each such element, getParserData stores its code attribute
 * together with the text of its child elements, collected by getValue. The constructor opens the
 * stream and the parse closes it, so an instance parses once.
 */
package com.solrobex.buildvariants.utils;

import android.content.Context;

import com.solrobex.buildvariants.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParserXml {

    private DocumentBuilderFactory dbFactory;
    private DocumentBuilder dBuilder;
    private Element element;
    private Document doc;
    /**
     * Result shape, for example {"state1": {"state1": [{"state1":"01","name":"One"}]}}; the outer
     * key and the inner key are the same element name.
     */
    private Map<String, Map<String, List<Map<String, String>>>> m;
    private Map<String, List<Map<String, String>>> menu;
    private Map<String, String> submenu;
    private List<Map<String, String>> menudata;
    private String[] txtdata;
    private String[] dataname;
    private InputStream is;

    public ParserXml(Context context) {
        is = context.getResources().openRawResource(R.raw.us_state);
    }

    public Map<String, Map<String, List<Map<String, String>>>> getParserData() {

        m = new HashMap<>();
        // The scratch arrays hold 1000 matches. A 1001st state element throws, the catch below
        // absorbs it, and the returned map keeps the entries stored before it.
        txtdata = new String[1000];
        dataname = new String[1000];
        dbFactory = DocumentBuilderFactory.newInstance();
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(is);
            element = doc.getDocumentElement();
            element.normalize();

            // The "*" query lists every element in document order, nested ones included, so the
            // name-prefix test alone selects the entries.
            NodeList nList = doc.getElementsByTagName("*");

            int i = 0;
            for (int temp = 0; temp < nList.getLength(); temp++) {

                Element eElement = (Element) nList.item(temp);

                if (eElement.getNodeName().startsWith("state")) {
                    txtdata[i] = eElement.getNodeName();
                    dataname[i] = eElement.getAttribute("code");
                    menu = new HashMap<>();
                    menu.put(txtdata[i], getValue(dataname[i], eElement));
                    // A later element with the same name replaces the earlier one in m.
                    m.put(txtdata[i], menu);
                    i++;
                }
            }

        } catch (Exception e) {

        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    /**
     * Returns a single-map list. Element "state1" with code "01" and child <name>One</name> gives
     * [{"state1":"01","name":"One"}]. Child tags and values both come from ele itself.
     */
    private List<Map<String, String>> getValue(String name, Element ele) {
        submenu = new HashMap<>();
        menudata = new ArrayList<>();
        NodeList nodeList = ele.getChildNodes();
        if (nodeList.getLength() > 0) {
            submenu.put(ele.getNodeName(), name);
            for (int temp = 0; temp < nodeList.getLength(); temp++) {
                Node nNode = nodeList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    // The lookup searches all descendants of ele by the child's tag, so when two
                    // children share a tag, both writes take the first one's text and the map
                    // keeps one key.
                    Element element1 = ele;
                    // Uses the first child node's value. An empty child element gives an empty
                    // string.
                    Node nNode2 = element1.getElementsByTagName(eElement.getNodeName()).item(0).getChildNodes().item(0);
                    submenu.put(eElement.getNodeName(), nNode2 != null ? nNode2.getNodeValue() : "");
                }
            }
        } else {
            // An element with no child nodes at all contributes only its code, stored under its
            // own name.
            submenu.put(ele.getNodeName(), name);
        }
        menudata.add(submenu);
        return menudata;
    }
}

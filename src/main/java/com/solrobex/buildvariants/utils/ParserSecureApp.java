/*
 * Reads the bundled raw XML resource secure_app and reports whether its app element marks
 * secure_act as true. The constructor opens the stream, and parserData consumes it and closes it,
 * so each instance serves a single parse.
 */
package com.solrobex.buildvariants.utils;

import android.content.Context;

import com.solrobex.buildvariants.R;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParserSecureApp {

    private DocumentBuilderFactory dbFactory;
    private DocumentBuilder dBuilder;
    private Element element;
    private Document doc;
    private InputStream is;

    public ParserSecureApp(Context context) {
        is = context.getResources().openRawResource(R.raw.secure_app);
    }

    public boolean parserData() {
        dbFactory = DocumentBuilderFactory.newInstance();
        boolean flag = false;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(is);
            element = doc.getDocumentElement();
            element.normalize();

            NodeList nList = doc.getElementsByTagName("*");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Element eElement = (Element) nList.item(temp);

                // Every element whose name starts with app overwrites flag, so when there are
                // several such elements the last one decides.
                if (eElement.getNodeName().startsWith("app")) {

                    // getAttribute returns an empty string for a missing attribute, which counts
                    // as false here.
                    if (eElement.getAttribute("secure_act").equalsIgnoreCase("true")) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            try {
                is.close();
            } catch (IOException e) {

            }
        }
        return flag;
    }

}

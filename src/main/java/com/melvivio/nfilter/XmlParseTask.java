/*
 * Background task that fetches XML from the first URL argument through a UrlFetcher with a
 * five-minute timeout. It SAX-parses the document with an XmlTextHandler and returns the handler's
 * text, also storing it through setResult. On any exception it logs, stores an empty result and
 * returns an empty string. The lifecycle overrides only call super.
 */
package com.melvivio.nfilter;

import android.os.AsyncTask;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlParseTask extends AsyncTask<String, Integer, String> {
/**
 * Null until doInBackground sets it, which happens on the background thread.
 */
private String result;
private int TIME_OUT = 5 * 60 * 1000;    // 5분

public void setResult(String result) {
	this.result = result;
}

public String getResult() {
	return result;
}

    @Override
    public String doInBackground(String... urls) {

        // With no URL the task returns an empty string and leaves result unset.
        if (urls.length == 0) return "";

        String url = urls[0];
        String text = "";

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            XmlTextHandler handler = new XmlTextHandler();
            xr.setContentHandler(handler);
            UrlFetcher fetcher = new UrlFetcher();
            fetcher.setTimeout(TIME_OUT);
            InputStream in = fetcher.open(url);
            // The finally block closes the stream even when parsing throws, and the exception then
            // reaches the catches below.
            try {
                xr.parse(new InputSource(in));
            } finally {
                in.close();
            }

            setResult(handler.getText());
            text = handler.getText().toString();
        } catch (SecurityException e) {
			NFilterLOG.i(NFilterTO.decodeString(""), new StringBuilder()
					.insert(0, CryptoBridge.decodeString("")).append(e)
					.toString());
			setResult("");
        } catch (Exception e) {
			NFilterLOG.i(NFilterTO.decodeString(""), new StringBuilder()
					.insert(0, CryptoBridge.decodeString("")).append(e)
					.toString());
			setResult("");
        }
		// This log runs on both the success and the failure paths.
		NFilterLOG.i(NFilterTO.decodeString(""),
				new StringBuilder()
						.insert(0, CryptoBridge.decodeString("")).append(text)
						.toString());
		return text;
    }

    /**
     * Only delegates to super, so this class delivers the text nowhere itself; callers read it
     * through getResult or AsyncTask.get.
     */
    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}

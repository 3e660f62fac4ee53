// Stand-in for the maker's norian.email library.
package norian.email.json.model;

import java.io.File;
import java.util.ArrayList;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.json.JArray;
import norian.json.JObject;

/** Messages as JSON for the web client: subject, recipients, text and items. */
public class EmailMessageJsonArray {
    JArray ja = new JArray();

    public void setJson(ArrayList<IMessage> messages, boolean bAsLink) {
        ja = new JArray();
        for (IMessage m : messages) {
            JObject jo = new JObject();
            jo.set("Subject", m.getSubject());
            JArray jaTo = new JArray();
            for (IAddress a : m.getTo()) {
                jaTo.add(a.getEMail());
            }
            jo.set("To", jaTo);
            jo.set("ContentType", m.getContentType());
            Object content = m.getContent(false);
            jo.set("Content", content == null ? null : content.toString());
            jo.set("AsLink", bAsLink);
            JArray jaItems = new JArray();
            for (IMessageItem item : m.getItems()) {
                JObject joItem = new JObject();
                File file = item.getFile();
                joItem.set("Name", item.getSubject() != null ? item.getSubject() : file != null ? file.getName() : null);
                jaItems.add(joItem);
            }
            jo.set("Items", jaItems);
            ja.add(jo);
        }
    }

    public JArray getJson() {
        return ja;
    }
}

/*
 * Checks that the DefaultModel returned for one page of a channel menu holds a list whose item
 * class depends on the channel and module asked for. It also checks that an unrecognised __type
 * leaves the object null.
 */
package com.seldelin.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.imr.mn.AppTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** DefaultModel.Builder: the server's __type picks the list key and the class of its items. */
public class DefaultModelTest extends AppTestSupport {

    /**
     * Fetches page 1 of the given channel and module, then casts twice: the result to DefaultModel
     * and its object to a list, so a model of another kind fails here with a ClassCastException.
     */
    private static List<?> page(int chanel, int module) {
        return (List<?>) ((DefaultModel) ServiceConnector.getInstance()
                .getChanelMenu(chanel, module, 1)).getObject();
    }

    @Test
    public void eachModuleTypeGivesItsItems() throws Exception {
        assertEquals("3001", ((TextArticleTitle) page(22, 1).get(0)).getItemID());
        assertEquals(4001, ((AlbumItemModel) page(21, 211).get(0)).getItemID());
        assertEquals("Evening news 1", ((VedioModule) page(16, 161).get(0)).getTitle());
        assertEquals("1101", ((VedioModule) page(1, 31).get(0)).getItemID());
        assertEquals("5001", ((VedioModule) page(1, 32).get(0)).getItemID());
        List<?> singers = page(1, 33);
        assertEquals(3, singers.size());
        assertEquals(41, ((DuuqinModel) singers.get(0)).getSingerID());
        assertEquals("Altan", ((DuuqinModel) singers.get(0)).getSingerName());

        DefaultModel other = new DefaultModel();
        other.Builder(new JSONObject("{\"__type\":\"Other:#NMRPhoneService.Models.Modules\","
                + "\"Titles\":[{\"ItemID\":1}]}"));
        assertNull(other.getObject());
    }
}

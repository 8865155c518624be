/*
 * Simple XML mapping of a "kpi" root element into a list of providers, each with a numeric client
 * id and a name; strict = false lets unknown elements pass without failing the parse.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "kpi", strict = false)
public class ProviderListResponse {

    /**
     * Inline list: provider elements sit directly under the root with no wrapper, and the field is
     * never initialised, so getProviders can return null.
     */
    @ElementList(inline = true, required = false)
    private List<Provider> list;

    public List<Provider> getProviders() {
        return list;
    }

    @Root
    public static class Provider {
        @Element
        private int clientid;

        @Element
        private String name;

        public int getClientId() {
            return clientid;
        }

        public String getName() {
            return name;
        }
    }
}

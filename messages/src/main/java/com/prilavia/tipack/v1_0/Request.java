/*
 * Base class of every request message. When writing, Jackson puts the concrete subclass's name
 * under "type", and when reading, it uses that property to pick which subclass to build.
 */
package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonSubTypes.Type;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.annotate.JsonTypeInfo.As;
import org.codehaus.jackson.annotate.JsonTypeInfo.Id;

/**
 * Serializable abstract message to send request for services of a server. For
 * example, <code>{"type":"&lt;request type>",
 * "other":"&lt;other prp>"}</code>.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = Id.NAME, include = As.PROPERTY, property = "type")
@JsonSubTypes({
    // Each name comes from the subclass's TYPE constant, so changing a constant changes the name
    // on the wire. A "type" value not in this list has no class to map to.
    @Type(value = AddProjectRequest.class, name = AddProjectRequest.TYPE),
    @Type(value = GetProjectRequest.class, name = GetProjectRequest.TYPE),
    @Type(value = GetProjectUploadUrlRequest.class, name = GetProjectUploadUrlRequest.TYPE)
})
public abstract class Request implements Serializable {
  private static final long serialVersionUID = 1L;

  public Request() {
  }
}

/*
 * Root of the preload document, holding the cache, request, response and status objects. toString
 * places each child's multi-line text after its label, so the output nests, and a null child
 * prints as null.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

/**
 * Top-level preload document. Not the same class as th.co.lorlelin.app.data.PreloadData used
 * by Intro.
 */
public class PreloadData {
    @JsonField(value = "cache")
   public Cache cache;
   @JsonField(value = "request")
   public Request request;
   @JsonField(value = "response")
   public Response response;
   @JsonField(value = "status")
   public Status status;

    public String toString(){
        return String.format("cache: %s\n",this.cache)
            +String.format("request: %s\n",this.request)
            +String.format("response: %s\n",this.response)
            +String.format("status: %s\n",this.status);
    }
}

package com.bm.customer.net.http.client.multipart.content;

import com.bm.customer.net.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Streaming content body for a multipart entity, which MUST 
 * know its length and content type.
 *
 *
 * @see MultipartEntity 
 * 
 */
public interface ContentBody extends ContentDescriptor {

   public String getFilename();

   /**
    * The substitute method for writeTo(OutputStream out) in order to supply the file upload progress.
    */
   public void setCallBackInfo(MultipartEntity.CallBackInfo listener);
   /**
    * Set the call-back info before writing if upload progress is needed.
    */
   public void writeTo(OutputStream out) throws IOException;

}

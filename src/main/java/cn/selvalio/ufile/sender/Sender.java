/*
 * Contract for objects that sign a UFile request for a client and then send it, returning the
 * response.
 */
package cn.selvalio.ufile.sender;

import cn.selvalio.ufile.UFileClient;
import cn.selvalio.ufile.UFileRequest;
import cn.selvalio.ufile.UFileResponse;

public interface Sender {

    void makeAuth(UFileClient client, UFileRequest request);

    UFileResponse send(UFileClient client, UFileRequest request);
}

package blob;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

/** What one behaviour upload carries, as a protobuf message. */
public final class BehaviorBlob extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bisToken;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String invtpType;
    /** The meta's extInfo as a JSON object. */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String extInfo;
    /** The collected data: UTF-8 JSON, or its AES encryption when there is a public key. */
    @ProtoField(tag = 5, type = Datatype.BYTES)
    public byte[] content;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer protocolFormat;
}

package json;

import com.alibaba.fastjson.parser.c_2;
import com.alibaba.fastjson.parser.deserializer.v_2;
import com.alibaba.fastjson.parser.l_2;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.c1_2;
import com.alibaba.fastjson.serializer.d1_2;
import com.alibaba.fastjson.util.g_2;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Holds fastjson settings. Every field has a default except serializers and dateFormat, which stay
 * null until set.
 */
public class JsonConfig {
    private Charset charset = g_2.e;
    private Map<Class<?>, d1_2> serializers;
    private String dateFormat;
    private v_2 extraProcessor;
    private c1_2 serializeConfig = c1_2.i();
    private l_2 parserConfig = l_2.s();
    /**
     * The default features hold only BrowserSecure. setSerializerFeatures replaces the whole
     * array, so BrowserSecure must be passed again to keep it.
     */
    private SerializerFeature[] serializerFeatures = {SerializerFeature.BrowserSecure};
    private d1_2[] filters = {};
    private c_2[] parserFeatures = {};
    private boolean enabled = true;


    public Charset getCharset() {
        return charset;
    }

    public Map<Class<?>, d1_2> getSerializers() {
        return serializers;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public c_2[] getParserFeatures() {
        return parserFeatures;
    }

    public v_2 getExtraProcessor() {
        return extraProcessor;
    }

    public l_2 getParserConfig() {
        return parserConfig;
    }

    public c1_2 getSerializeConfig() {
        return serializeConfig;
    }

    /**
     * Getters return the stored arrays themselves, so a caller's edits change this config.
     */
    public d1_2[] getFilters() {
        return filters;
    }

    public SerializerFeature[] getSerializerFeatures() {
        return serializerFeatures;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }


    /**
     * A null map is ignored and the previous map is kept. Each entry goes to the serializeConfig
     * held at this moment, so a later setSerializeConfig leaves these entries on the replaced
     * object.
     */
    public void setSerializers(Map<Class<?>, d1_2> serializers) {
        if (null == serializers) return;
        for (Map.Entry<Class<?>, d1_2> entry : serializers.entrySet()) {
            serializeConfig.a(entry.getKey(), entry.getValue());
        }
        this.serializers = serializers;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Calling with no arguments stores an empty array.
     */
    public void setParserFeatures(c_2... parserFeatures) {
        this.parserFeatures = parserFeatures;
    }

    public void setExtraProcessor(v_2 extraProcessor) {
        this.extraProcessor = extraProcessor;
    }


    public void setParserConfig(l_2 parserConfig) {
        this.parserConfig = parserConfig;
    }

    /**
     * 这里当我们更改了序列化方式的时候可以传递进来
     */
    public void setSerializeConfig(c1_2 serializeConfig) {
        this.serializeConfig = serializeConfig;
    }


    public void setFilters(d1_2... filters) {
        this.filters = filters;
    }


    public void setSerializerFeatures(SerializerFeature... serializerFeatures) {
        this.serializerFeatures = serializerFeatures;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

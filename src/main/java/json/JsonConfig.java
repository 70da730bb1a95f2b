/*
 * Holds the settings for fastjson serialization and parsing: the charset, per-class serialize
 * filters, a date format, an extra parse process, the serialize and parser configs, feature and
 * filter arrays, and an enabled flag. Nearly every member is a plain getter or setter.
 * setSerializers is the only one with a side effect, because it also registers each filter on the
 * SerializeConfig held at that moment. So setSerializeConfig must be called before setSerializers
 * if the filters are meant to land on the replacement config.
 */
package json;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.util.IOUtils;

import java.nio.charset.Charset;
import java.util.Map;

public class JsonConfig {
    /**
     * Defaults to fastjson's UTF-8 charset until setCharset replaces it.
     */
    private Charset charset = IOUtils.UTF8;
    /**
     * Stays null until setSerializers gets a non-null map, so getSerializers can return null.
     */
    private Map<Class<?>, SerializeFilter> serializers;
    /**
     * Null until set; this class only stores it and does not apply it to either config.
     */
    private String dateFormat;
    private ParseProcess extraProcessor;
    /**
     * Defaults to fastjson's shared global instance, so filters added through setSerializers reach
     * every user of that instance unless a separate config is set first.
     */
    private SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
    private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    /**
     * The one serializer feature on by default, replaced as a whole by setSerializerFeatures.
     */
    private SerializerFeature[] serializerFeatures = {SerializerFeature.BrowserSecure};
    /**
     * Empty arrays rather than null, so these getters return a usable array before any setter
     * runs.
     */
    private SerializeFilter[] filters = {};
    private Feature[] parserFeatures = {};
    /**
     * Only stored and returned; nothing in this class checks it.
     */
    private boolean enabled = true;


    public Charset getCharset() {
        return charset;
    }

    public Map<Class<?>, SerializeFilter> getSerializers() {
        return serializers;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public Feature[] getParserFeatures() {
        return parserFeatures;
    }

    public ParseProcess getExtraProcessor() {
        return extraProcessor;
    }

    public ParserConfig getParserConfig() {
        return parserConfig;
    }

    public SerializeConfig getSerializeConfig() {
        return serializeConfig;
    }

    public SerializeFilter[] getFilters() {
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


    public void setSerializers(Map<Class<?>, SerializeFilter> serializers) {
        // A null map is ignored: neither the field nor the config changes.
        if (null == serializers) return;
        for (Map.Entry<Class<?>, SerializeFilter> entry : serializers.entrySet()) {
            // Filters go onto the config held now; a config set later through setSerializeConfig
            // does not receive them.
            serializeConfig.addFilter(entry.getKey(), entry.getValue());
        }
        // The map is stored after registration; entries added to it afterwards are not registered
        // on the config.
        this.serializers = serializers;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Varargs: a call with no arguments stores an empty array, while an explicit null array is
     * stored as null.
     */
    public void setParserFeatures(Feature... parserFeatures) {
        this.parserFeatures = parserFeatures;
    }

    public void setExtraProcessor(ParseProcess extraProcessor) {
        this.extraProcessor = extraProcessor;
    }


    public void setParserConfig(ParserConfig parserConfig) {
        this.parserConfig = parserConfig;
    }

    /**
     * 这里当我们更改了序列化方式的时候可以传递进来
     */
    public void setSerializeConfig(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
    }


    public void setFilters(SerializeFilter... filters) {
        // Replaces the whole array; the filters are only stored here and are not added to the
        // SerializeConfig.
        this.filters = filters;
    }


    public void setSerializerFeatures(SerializerFeature... serializerFeatures) {
        this.serializerFeatures = serializerFeatures;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Checks that a JsonConfig's fields shape both output and input when they are passed to fastjson's
 * static toJSONString and parseObject, as the write and read helpers do. A property filter keyed
 * by class drops a field on writing, and the extra processor collects keys that match no property
 * on reading.
 */
package json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor
import com.alibaba.fastjson.serializer.PropertyFilter
import com.alibaba.fastjson.serializer.SerializeFilter
import org.junit.Assert.assertEquals
import org.junit.Test

/** Serialising and parsing through JsonConfig's settings, as fastjson's callers pass them. */
class JsonConfigTest {
    class Account {
        var name: String? = null
        var token: String? = null
    }

    /**
     * Passes the config's serializeConfig, filters, dateFormat and serializer features, along with
     * fastjson's default generate features.
     */
    private fun JsonConfig.write(value: Any): String = JSON.toJSONString(
        value, serializeConfig, filters, dateFormat, JSON.DEFAULT_GENERATE_FEATURE, *serializerFeatures
    )

    private fun <T> JsonConfig.read(text: String, type: Class<T>): T = JSON.parseObject(
        text, type, parserConfig, extraProcessor, JSON.DEFAULT_PARSER_FEATURE, *parserFeatures
    )

    @Test
    fun writesWithItsClassFiltersAndBrowserSecureThenReadsWithItsProcessor() {
        val config = JsonConfig()
        config.serializeConfig = com.alibaba.fastjson.serializer.SerializeConfig()
        // Keyed by Account, the filter keeps every property except token.
        config.serializers = mapOf<Class<*>, SerializeFilter>(
            Account::class.java to PropertyFilter { _, name, _ -> name != "token" }
        )
        val text = config.write(Account().apply { name = "<b>"; token = "secret" })
        assertEquals("{\"name\":\"\\u003Cb\\u003E\"}", text)

        val extra = mutableMapOf<String, Any?>()
        // level matches no Account property, so it reaches the processor, and the map ends as
        // level to 3.
        config.extraProcessor = ExtraProcessor { _, key, value -> extra[key] = value }
        val account = config.read("{\"name\":\"Ann\",\"level\":3}", Account::class.java)
        assertEquals("Ann", account.name)
        assertEquals(mapOf("level" to 3), extra)
    }
}

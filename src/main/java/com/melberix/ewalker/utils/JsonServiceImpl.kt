package com.melberix.ewalker.utils

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.gg.utils.GsonUtil
import java.lang.reflect.Type

@Route(path = "/service/json")
class JsonServiceImpl : SerializationService{
    /**
     * This is the serialization service the router uses for object arguments. A null input is
     * passed on as an empty string, never as null.
     */
    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>): T {
        return GsonUtil.fromJson(input?:"",clazz)
    }

    override fun object2Json(instance: Any?): String {
        return GsonUtil.toJson(instance)
    }

    override fun <T : Any?> parseObject(input: String?, clazz: Type): T {
        return GsonUtil.fromJson(input?:"",clazz)
    }

    /**
     * No setup is needed, because all work is done by GsonUtil.
     */
    override fun init(context: Context?) {

    }
}

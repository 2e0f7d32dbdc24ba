/*
 * Fills OCRActivity's fields from its launch intent extras when injected. The boolean and int
 * extras fall back to the field's current value when they are absent.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OCRActivity$$ARouter$$Autowired` : ISyringe {
	lateinit private var serializationService: SerializationService
	override fun  inject(target : Any){
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val t: OCRActivity = target as OCRActivity
		t.isNeedOtherOCR = t.intent.getBooleanExtra( "isNeedOtherOCR", t.isNeedOtherOCR!!)
		t.ocrType = t.intent.getIntExtra( "ocrType", t.ocrType)
		// A missing string extra comes back as null, so mType and the other string fields lose
		// their declared defaults.
		t.mType = t.intent.getStringExtra( "type")
		t.generateOcrTip = t.intent.getStringExtra( "generateOcrTip")
		t.generateOcrName = t.intent.getStringExtra( "generateOcrName")
		t.busTag = t.intent.getStringExtra( "tag")
		t.extraData = t.intent.getStringExtra( "extraData")
	}
}

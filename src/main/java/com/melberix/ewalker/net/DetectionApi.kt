package com.melberix.ewalker.net

/**
 * The detection service (base URL App.detectionUrl), built by ApiFactory.detectionApi. No screen
 * calls it yet; detection reads go through ClientApi and ErpApi ("controller/detection/...").
 */
interface DetectionApi

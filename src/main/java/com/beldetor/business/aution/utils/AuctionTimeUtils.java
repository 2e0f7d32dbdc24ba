/*
 * Turns auction timestamps into display state. Each entry point parses the entity's time strings
 * with parseDate and compares them with a caller-supplied current time in milliseconds. From that
 * it picks a numeric stage, its label, a whole-second countdown and the time string the countdown
 * targets. The hall method classifies a session. The car and detail methods apply identical rules
 * to a list vehicle and a detail entity, and they look at the clock only when the server status
 * field is 0. Results come back as four strings, so callers parse the number and the countdown
 * back out by position.
 */
package com.beldetor.business.aution.utils;

import android.annotation.SuppressLint;

import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.entity.auction.CWASHallGetPageListComplete;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuctionTimeUtils {

    /**
     * 获取场次阶段信息
     *
     * @param nowTime 当前时间（毫秒）
     * @return 阶段、阶段名称、倒计时秒数、对应时间
     */
    public static String[] getHallAuctionTimeInfo(CWASHallGetPageListComplete hallAuctionEntity, long nowTime) {
        // 场次阶段 0：无 1：预展中 2：投标中 3：竞价中 4：结标中 5：已结束
        int auctionStatus = 0;
        // If auctionType is not 1, 2 or 3, no case matches, and the method returns status 0, an
        // empty label, 0 seconds and this empty string.
        String endTime = "";
        int seconds = 0;

        int auctionType = hallAuctionEntity.getAuctionType();

        // parseDate gives null for null or unparsable input, and all three dates are dereferenced
        // just below. A hall entity therefore needs all three times in yyyy-MM-dd HH:mm:ss form.
        Date startDate = parseDate(hallAuctionEntity.getStartTime());
        Date endDate = parseDate(hallAuctionEntity.getEndTime());
        Date maxEndDate = parseDate(hallAuctionEntity.getMaxEndTime());

        long startTime = startDate.getTime();
        long maxEndTime = maxEndDate.getTime();
        long curEndTime = endDate.getTime();

        // Type 1 goes preview, then bidding until maxEndTime. Type 2 goes preview, then tender
        // until endTime. Type 3 goes preview, tender until endTime, then bidding until maxEndTime.
        // All three end in closing or ended.
        switch (auctionType) {
            case 1: // 即时场次
                if (startTime > nowTime) { // 开始时间>当前时间，则预展中
                    auctionStatus = 1;
                    // Example: start 10:00:00 and now 09:58:30 differ by 90000 ms, giving status 1
                    // with a 90-second countdown aimed at the start string.
                    seconds = getSecondsBetween(startTime, nowTime);
                    endTime = hallAuctionEntity.getStartTime();
                } else if (startTime <= nowTime && maxEndTime > nowTime) {
                    // 开始时间<=当前时间<最大结束时间，则竞价中，倒计时为最大结束时间与当前时间的间隔
                    auctionStatus = 3;
                    seconds = getSecondsBetween(maxEndTime, nowTime);
                    endTime = hallAuctionEntity.getMaxEndTime();
                } else {
                    // Past the last deadline there is no countdown, so seconds stays 0. A positive
                    // status count keeps the session at closing (4) instead of ended (5).
                    if (hallAuctionEntity.getAuctionStatusCount() > 0) {
                        auctionStatus = 4;
                    } else {
                        auctionStatus = 5;
                    }

                    endTime = hallAuctionEntity.getMaxEndTime();
                }
                break;
            case 2: // 专场
                if (startTime > nowTime) {
                    auctionStatus = 1;
                    seconds = getSecondsBetween(startTime, nowTime);
                    endTime = hallAuctionEntity.getStartTime();
                } else if (startTime <= nowTime && curEndTime > nowTime) {
                    auctionStatus = 2;
                    seconds = getSecondsBetween(curEndTime, nowTime);
                    endTime = hallAuctionEntity.getEndTime();
                } else {
                    if (hallAuctionEntity.getAuctionStatusCount() > 0) {
                        auctionStatus = 4;
                    } else {
                        auctionStatus = 5;
                    }

                    // The finished states report the max end time, even for type 2, whose earlier
                    // branch counted down to endTime.
                    endTime = hallAuctionEntity.getMaxEndTime();
                }
                break;
            case 3: // 联合专场
                if (startTime > nowTime) {
                    auctionStatus = 1;
                    seconds = getSecondsBetween(startTime, nowTime);
                    endTime = hallAuctionEntity.getStartTime();
                } else if (startTime <= nowTime && curEndTime > nowTime) {
                    auctionStatus = 2;
                    seconds = getSecondsBetween(curEndTime, nowTime);
                    endTime = hallAuctionEntity.getEndTime();
                } else if (startTime <= nowTime && maxEndTime > nowTime) {
                    auctionStatus = 3;
                    seconds = getSecondsBetween(maxEndTime, nowTime);
                    endTime = hallAuctionEntity.getMaxEndTime();
                } else {
                    if (hallAuctionEntity.getAuctionStatusCount() > 0) {
                        auctionStatus = 4;
                    } else {
                        auctionStatus = 5;
                    }

                    endTime = hallAuctionEntity.getMaxEndTime();
                }
                break;
        }

        String stageName = getStageName(auctionStatus);

        // Positions are fixed: stage number, label, countdown seconds, target time string.
        return new String[]{"" + auctionStatus, stageName, "" + seconds, endTime};
    }

    /**
     * 获取车辆竞拍状态信息
     *
     * @param nowTime                  当前时间（毫秒）
     * @param currentUserInstitutionId 与当前成交商户ID比较的ID
     * @return 状态、状态名称、倒计时秒数、对应时间
     */
    public static String[] getCarAuctionTimeInfo(CWASCarGetPageListComplete vehicleEntity, long nowTime, int currentUserInstitutionId) {
        // 车辆状态 0：无 1：等待投标 2：正在投标 3：等待竞价 4：正在竞价 5：结标中 6：已成交 7：中标 8：已流拍
        int status = 0;
        // Stays empty, with status 0, when the server status is not 0, 1 or 2, or when status is 0
        // but the type is not 1, 2 or 3.
        String endTime = "";
        int seconds = 0;

        int auctionType = vehicleEntity.getAuctionType();
        int auctionStatus = vehicleEntity.getAuctionStatus();
        // Used only once the server reports the car as sold, to tell the current user's win apart
        // from a sale to someone else.
        int curDealerID = vehicleEntity.getCurDealerID();

        Date apStartDate = parseDate(vehicleEntity.getApStartTime());
        Date apEndDate = parseDate(vehicleEntity.getApEndTime());
        Date mpStartDate = parseDate(vehicleEntity.getMpStartTime());
        Date mpEndDate = parseDate(vehicleEntity.getMpEndTime());

        // Missing tender times fall back to 0, which makes every tender comparison read as already
        // past. The bidding times have no fallback and must parse.
        long apStartTime = apStartDate == null ? 0 : apStartDate.getTime();
        long apEndTime = apEndDate == null ? 0 : apEndDate.getTime();
        long mpStartTime = mpStartDate.getTime();
        long mpEndTime = mpEndDate.getTime();

        // Statuses 1 and 2 are final and never carry a countdown. The clock decides the stage only
        // while the server status is 0.
        if (auctionStatus == 0) { // 状态=0 默认阶段
            switch (auctionType) {
                case 1: // 即时场次
                    if (mpStartTime > nowTime) { // 竞价开始时间>当前时间，则等待竞价
                        status = 3;
                        seconds = getSecondsBetween(mpStartTime, nowTime);
                        endTime = vehicleEntity.getMpStartTime();
                    } else if (mpStartTime <= nowTime && mpEndTime > nowTime) {
                        // 竞价开始时间<=当前时间<竞价结束时间，则正在竞价，倒计时为竞价结束时间与当前时间的间隔
                        status = 4;
                        seconds = getSecondsBetween(mpEndTime, nowTime);
                        endTime = vehicleEntity.getMpEndTime();
                    } else {
                        status = 5;
                        endTime = vehicleEntity.getMpEndTime();
                    }
                    break;
                case 2: // 专场
                    // A type-2 car has only a tender window; once apEndTime passes it goes
                    // straight to closing (5).
                    if (apStartTime > nowTime) {
                        status = 1;
                        seconds = getSecondsBetween(apStartTime, nowTime);
                        endTime = vehicleEntity.getApStartTime();
                    } else if (apStartTime <= nowTime && apEndTime > nowTime) {
                        status = 2;
                        seconds = getSecondsBetween(apEndTime, nowTime);
                        endTime = vehicleEntity.getApEndTime();
                    } else {
                        status = 5;
                        endTime = vehicleEntity.getApEndTime();
                    }
                    break;
                case 3: // 联合专场
                    if (apStartTime > nowTime) { // 投标开始时间>当前时间，则等待投标
                        status = 1;
                        seconds = getSecondsBetween(apStartTime, nowTime);
                        endTime = vehicleEntity.getApStartTime();
                    } else if (apStartTime <= nowTime && apEndTime > nowTime) {
                        // 投标开始时间<=当前时间<投标结束时间，则正在投标
                        status = 2;
                        seconds = getSecondsBetween(apEndTime, nowTime);
                        endTime = vehicleEntity.getApEndTime();
                    } else if (mpStartTime <= nowTime && mpEndTime > nowTime) {
                        status = 4;
                        seconds = getSecondsBetween(mpEndTime, nowTime);
                        endTime = vehicleEntity.getMpEndTime();
                    } else if (mpEndTime < nowTime) {
                        status = 5;
                        endTime = vehicleEntity.getMpEndTime();
                    } else {
                        status = 3;
                        seconds = getSecondsBetween(mpStartTime, nowTime);
                        endTime = vehicleEntity.getMpStartTime();
                    }
                    break;
            }
        } else if (auctionStatus == 1) { // 状态1 已成交
            // The positive-ID test means a caller passing 0 never gets status 7 (won), even if
            // curDealerID is also 0; it gets 6 instead.
            if (currentUserInstitutionId == curDealerID && currentUserInstitutionId > 0) {
                status = 7;
            } else {
                status = 6;
            }
            // Final states show the bidding end time and keep seconds at 0.
            endTime = vehicleEntity.getMpEndTime();
        } else if (auctionStatus == 2) { // 状态2 已流拍
            status = 8;
            endTime = vehicleEntity.getMpEndTime();
        }

        String auctionStatusDesc = getAuctionStatusDesc(status);

        return new String[]{"" + status, auctionStatusDesc, "" + seconds, endTime};
    }

    /**
     * 获取车辆详情竞拍状态信息
     *
     * @param nowTime                  当前时间（毫秒）
     * @param currentUserInstitutionId 与当前成交商户ID比较的ID
     * @return 状态、状态名称、倒计时秒数、对应时间
     */
    public static String[] getDetailAuctionTimeInfo(CWASDetailComplete detailEntity, long nowTime, int currentUserInstitutionId) {
        // 车辆状态 0：无 1：等待投标 2：正在投标 3：等待竞价 4：正在竞价 5：结标中 6：已成交 7：中标 8：已流拍
        int status = 0;
        // Repeats getCarAuctionTimeInfo rule for rule on a detail entity. Keeping the two
        // identical makes list and detail screens show the same stage for the same car.
        String endTime = "";
        int seconds = 0;

        int auctionType = detailEntity.getAuctionType();
        int auctionStatus = detailEntity.getAuctionStatus();
        int curDealerID = detailEntity.getCurDealerID();

        Date apStartDate = parseDate(detailEntity.getApStartTime());
        Date apEndDate = parseDate(detailEntity.getApEndTime());
        Date mpStartDate = parseDate(detailEntity.getMpStartTime());
        Date mpEndDate = parseDate(detailEntity.getMpEndTime());

        // As in the list version, only the tender times may be missing; the bidding times must
        // parse.
        long apStartTime = apStartDate == null ? 0 : apStartDate.getTime();
        long apEndTime = apEndDate == null ? 0 : apEndDate.getTime();
        long mpStartTime = mpStartDate.getTime();
        long mpEndTime = mpEndDate.getTime();

        if (auctionStatus == 0) { // 状态=0 默认阶段
            switch (auctionType) {
                case 1: // 即时场次
                    if (mpStartTime > nowTime) { // 竞价开始时间>当前时间，则等待竞价
                        status = 3;
                        seconds = getSecondsBetween(mpStartTime, nowTime);
                        endTime = detailEntity.getMpStartTime();
                    } else if (mpStartTime <= nowTime && mpEndTime > nowTime) {
                        // 竞价开始时间<=当前时间<竞价结束时间，则正在竞价，倒计时为竞价结束时间与当前时间的间隔
                        status = 4;
                        seconds = getSecondsBetween(mpEndTime, nowTime);
                        endTime = detailEntity.getMpEndTime();
                    } else {
                        status = 5;
                        endTime = detailEntity.getMpEndTime();
                    }
                    break;
                case 2: // 专场
                    if (apStartTime > nowTime) {
                        status = 1;
                        seconds = getSecondsBetween(apStartTime, nowTime);
                        endTime = detailEntity.getApStartTime();
                    } else if (apStartTime <= nowTime && apEndTime > nowTime) {
                        status = 2;
                        seconds = getSecondsBetween(apEndTime, nowTime);
                        endTime = detailEntity.getApEndTime();
                    } else {
                        status = 5;
                        endTime = detailEntity.getApEndTime();
                    }
                    break;
                case 3: // 联合专场
                    if (apStartTime > nowTime) { // 投标开始时间>当前时间，则等待投标
                        status = 1;
                        seconds = getSecondsBetween(apStartTime, nowTime);
                        endTime = detailEntity.getApStartTime();
                    } else if (apStartTime <= nowTime && apEndTime > nowTime) {
                        // 投标开始时间<=当前时间<投标结束时间，则正在投标
                        status = 2;
                        seconds = getSecondsBetween(apEndTime, nowTime);
                        endTime = detailEntity.getApEndTime();
                    } else if (mpStartTime <= nowTime && mpEndTime > nowTime) {
                        status = 4;
                        seconds = getSecondsBetween(mpEndTime, nowTime);
                        endTime = detailEntity.getMpEndTime();
                    } else if (mpEndTime < nowTime) {
                        status = 5;
                        endTime = detailEntity.getMpEndTime();
                    } else {
                        status = 3;
                        seconds = getSecondsBetween(mpStartTime, nowTime);
                        endTime = detailEntity.getMpStartTime();
                    }
                    break;
            }
        } else if (auctionStatus == 1) { // 状态1 已成交
            // A positive caller ID equal to the dealer ID marks the car as won by this user (7);
            // any other sale is shown as sold (6).
            if (currentUserInstitutionId == curDealerID && currentUserInstitutionId > 0) {
                status = 7;
            } else {
                status = 6;
            }
            endTime = detailEntity.getMpEndTime();
        } else if (auctionStatus == 2) { // 状态2 已流拍
            status = 8;
            endTime = detailEntity.getMpEndTime();
        }

        // 获取当前车辆状态名称
        String auctionStatusDesc = getAuctionStatusDesc(status);

        return new String[]{status + "", auctionStatusDesc, "" + seconds, endTime};
    }

    /**
     * 获取时间相差秒数
     *
     * @param endTime 结束时间
     * @param nowTime 当前时间
     * @return 相差秒数，结束时间不晚于当前时间时为0
     */
    public static int getSecondsBetween(long endTime, long nowTime) {
        // Clamps to 0, so a deadline that has passed never yields a negative countdown.
        if (endTime <= nowTime) {
            return 0;
        }

        // Integer division truncates: 1999 ms left gives 1 second and 999 ms gives 0.
        return (int) ((endTime - nowTime) / 1000);
    }

    /**
     * 字符串转时间
     *
     * @param dateValue 字符
     * @return 解析失败时为null
     */
    public static Date parseDate(String dateValue) {
        // A fresh formatter per call means no SimpleDateFormat state is shared between callers.
        // Strings are read in the device's default time zone.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        if (dateValue == null) {
            return null;
        }

        // A ParseException is only logged, and null is returned just as for null input.
        // DateFormat.parse also accepts trailing text after the seconds.
        try {
            date = format.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * @return 场次阶段名称
     */
    public static String getStageName(int auctionStatus) {
        // Hall stage codes 1 to 5 have labels; 0 and any unknown code map to an empty label.
        switch (auctionStatus) {
            case 0: return "";
            case 1: return "预展中";
            case 2: return "投标中";
            case 3: return "竞价中";
            case 4: return "结标中";
            case 5: return "已结束";
            default: return "";
        }
    }

    /**
     * @return 车辆当前状态名称
     */
    public static String getAuctionStatusDesc(int status) {
        // Vehicle status codes 1 to 8 have labels; 0 and any unknown code map to an empty label.
        switch (status) {
            case 0: return "";
            case 1: return "等待投标";
            case 2: return "正在投标";
            case 3: return "等待竞价";
            case 4: return "正在竞价";
            case 5: return "结标中";
            case 6: return "已成交";
            case 7: return "中标";
            case 8: return "已流拍";
            default: return "";
        }
    }

}

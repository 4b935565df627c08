/*
 * Supplies building, floor and location lists from the general SOAP service at ws/coreWSService
 * and keeps them in the local database through DBHelper. Buildings and floors come from the local
 * tables whenever those hold any rows. The server is asked only when a table is empty, and the
 * fetched list is then saved so later calls stay local. Locations are fetched on every call and
 * written into the local table. The caller's filters are then applied by a local query, so the
 * returned list always comes from the database.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetBuildingsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFloorsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetLocationsResponse;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CommonRequestService extends WebServiceBase {
    private static final String GENERALNAMESPACE = "http://zenbero.com/ws/schemas/generalservice";
    private static final String WS_SUFFIX = "ws/coreWSService";
    private static final String GETBUILDINGREQUESTNAME = "GetBuildingsRequest";
    private static final String GETBUILDINGRESPONSENAME = "GetBuildingsResponse";
    private static final String GETFLOORREQUESTNAME = "GetFloorsRequest";
    private static final String GETFLOORRESPONSENAME = "GetFloorsResponse";
    private static final String GETLOCATIONREQUESTNAME = "GetLocationsRequest";
    private static final String GETLOCATIONRESPONSENAME = "GetLocationsResponse";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CommonRequestService instance;

    private CommonRequestService() {
        // defeat instantiation.
    }

    static public CommonRequestService getInstance() {
        if (instance == null) {
            instance = new CommonRequestService();
        }
        // Set on every call, so callers always get the instance with UI updates enabled.
        instance.setEnableUI(true);
        return instance;
    }

    public GetBuildingsResponse findBuildings(Context ctx) {
        // check if the local database has any saved records
        long count = DBHelper.getBuildingCount(ctx);
        // A non-empty table means the server is not asked; the stored rows are returned as they
        // are.
        if (count > 0) {
            // retrieve from the local database
            GetBuildingsResponse response = new GetBuildingsResponse();
            response.setBuildingList(DBHelper.queryBuildings(ctx));
            return response;
        } else {
            SoapObject modelObj = newSessionRequest(GENERALNAMESPACE, GETBUILDINGREQUESTNAME);
            SoapObject soap = callWebService(ctx, modelObj, WS_SUFFIX,
                    GENERALNAMESPACE, GETBUILDINGRESPONSENAME);
            // A null reply from callWebService falls through to the final return, so the caller
            // gets null and nothing is saved.
            if (soap != null) {
                GetBuildingsResponse response = new GetBuildingsResponse(soap);
                DBHelper.saveBuildings(ctx, response.getBuildingList());
                return response;
            }
        }
        return null;
    }

    public GetFloorsResponse findFloors(Context ctx) {
        long count = DBHelper.getFloorCount(ctx);
        // Same cache-first rule as findBuildings: stored floor rows win, and the server is called
        // only while the floor table is empty.
        if (count > 0) {
            GetFloorsResponse response = new GetFloorsResponse();
            response.setFloorList(DBHelper.queryFloors(ctx, null));
            return response;
        } else {
            SoapObject modelObj = newSessionRequest(GENERALNAMESPACE, GETFLOORREQUESTNAME);
            SoapObject soap = callWebService(ctx, modelObj, WS_SUFFIX,
                    GENERALNAMESPACE, GETFLOORRESPONSENAME);
            if (soap != null) {
                GetFloorsResponse response = new GetFloorsResponse(soap);
                DBHelper.saveFloors(ctx, response.getFloorList());
                return response;
            }
        }
        return null;
    }

    /**
     * 1. Always retrieves from backend 2. Save retrieved locations to local
     * sqlite 3. Return the matching locations from local sqlite
     */
    public GetLocationsResponse findLocations(Context context, int start, String term
            , Long buildingId, Long floorId) {
        SoapObject modelObj = new SoapObject(GENERALNAMESPACE, GETLOCATIONREQUESTNAME);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("start", start);
        // Page size is fixed at 10000; the caller only chooses start.
        modelObj.addAttribute("numResults", 10000);
        SoapObject soap = callWebService(context, modelObj, WS_SUFFIX,
                GENERALNAMESPACE, GETLOCATIONRESPONSENAME);
        GetLocationsResponse response;
        // When the call fails the local table is left untouched and the query below still runs, so
        // the caller gets the cached locations instead of null.
        if (soap != null) {
            response = new GetLocationsResponse(soap);
            // The first page holds every location (numResults 10000): it replaces the cache, and a later page adds to it.
            if (start <= 1)
                DBHelper.deleteAllLocations(context);
            DBHelper.saveLocations(context, response.getLocationList());
        }
        // Filtering by term, building and floor happens here against the local table, with the IDs
        // passed as strings made by McUtils.convertToString.
        List<Location> locationList = DBHelper
                .queryLocations(context, start,
                        McUtils.convertToString(buildingId),
                        McUtils.convertToString(floorId),
                        term);
        // The parsed server reply is replaced, so total is the size of the local result: 3
        // matching rows give a total of 3, whatever count the server reported.
        response = new GetLocationsResponse();
        response.setLocationList(locationList);
        response.setTotal(locationList.size());
        return response;
    }

    /**
     * Builds a request carrying the current user and web-service session IDs, read from
     * SessionContext at call time; findBuildings and findFloors start from it, while findLocations
     * adds the same attributes inline.
     */
    private SoapObject newSessionRequest(String namespace, String requestName) {
        SoapObject modelObj = new SoapObject(namespace, requestName);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        return modelObj;
    }
}

/*
 * Builds a tree of workflow categories and the published processes under them, and provides column
 * layouts for extra-attribute and main-to-sub-process parameter tables. getChildNodes drives tree
 * expansion: the single-space root yields only top categories from the EWPD00 query, while any
 * other id yields its subcategories followed by its published processes from EWPD01. Each node is
 * a map holding label, text, a leaf flag of "0" or "1", and the source row serialized as a JSON
 * string under data. query wraps the root level in a block named in-0-subProcessName, and
 * getParentNode climbs one level through the BPM category manager instead of the DAO.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.bpm.domain.BpmCategory;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmCategoryManager;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.common.ew.domain.Tewpd01;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tomcat.util.http.parser.Authorization;

/**
 * 服务实现类
 */
@SuppressWarnings("rawtypes")
public class ServiceEWPE06 extends TreeService {
    /**
     * Key under which each tree node carries its database row serialized as a JSON string, beside
     * the label, text and leaf fields that the tree displays.
     */
    private static final String DATA = "data";
    /**
     * The open and closed icon keys name two of the columns declared in initMetaData.
     */
    private static final String OPEN_ICON = "oIcon";
    private static final String CLOSED_ICON = "cIcon";
    private static final String HIDE_ICON = "hideIcon";
    private static final String DELIM = "*";

    /**
     * Adds two blocks that hold only column metadata, so the page has both table layouts before
     * any rows exist; the same EiInfo passed in is returned.
     */
    public EiInfo initLoad(EiInfo inInfo) {
        inInfo.addBlock("extraResult").addBlockMeta(extraResult());
        inInfo.addBlock("parametersResult").addBlockMeta(parametersResult());
        return inInfo;
    }

    /**
     * Four columns (Name, Type, Value, Description) for the extra-attributes table; the Chinese
     * descName values are the headers.
     */
    public EiBlockMeta extraResult() {
        EiBlockMeta eiBlockMeta = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("Name");
        eiColumn.setDescName("名称");
        eiBlockMeta.addMeta(eiColumn);

        eiColumn = new EiColumn("Type");
        eiColumn.setDescName("类型");
        eiBlockMeta.addMeta(eiColumn);

        eiColumn = new EiColumn("Value");
        eiColumn.setDescName("值");
        eiBlockMeta.addMeta(eiColumn);

        eiColumn = new EiColumn("Desc");
        eiColumn.setDescName("描述");
        eiBlockMeta.addMeta(eiColumn);
        return eiBlockMeta;
    }

    /**
     * Three columns that map a main-process parameter name, through a transfer mode, to a
     * sub-process parameter name.
     */
    public EiBlockMeta parametersResult() {
        EiBlockMeta eiBlockMeta = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("Variable");
        eiColumn.setDescName("主流程参数名称");
        eiBlockMeta.addMeta(eiColumn);

        eiColumn = new EiColumn("Type");
        eiColumn.setDescName("参数传输方式");
        eiBlockMeta.addMeta(eiColumn);

        eiColumn = new EiColumn("SubVariable");
        eiColumn.setDescName("子流程参数名称");
        eiBlockMeta.addMeta(eiColumn);
        return eiBlockMeta;
    }

    private Map<String, Authorization> authsCache = null;

    /**
     * Takes no input and returns a new EiInfo whose only block holds the root level of the tree.
     */
    public EiInfo query() {
        EiInfo outInfo = new EiInfo();
        EiBlock eiBlock = new EiBlock("in-0-subProcessName");
        eiBlock.addRows(this.getTopNodes());
        outInfo.addBlock(eiBlock);
        return outInfo;

    }

    /**
     * Passes the single-space root marker, so getChildNodes returns top categories only and skips
     * the process lookup.
     */
    public List getTopNodes() {
        return this.getChildNodes(" ");
    }

    /**
     * Looks up the child and then its parent through the BPM category manager, and returns null
     * when either lookup finds nothing. The parent's id fills both parent and label, and leaf is
     * fixed at "0" because the parent is a category.
     */
    public Object getParentNode(String childId) {

        BpmCategoryManager bpmCategoryManager = BpmServiceFactory.getBpmCategoryManager();
        BpmCategory child = bpmCategoryManager.getCategory(childId);
        if (child != null) {
            BpmCategory parent = bpmCategoryManager.getCategory(child.getParentId());
            @SuppressWarnings("rawtypes")
            HashMap map = new HashMap();
            if (parent != null) {
                map.put("parent", parent.getId());
                map.put("label", parent.getId());
                map.put("text", parent.getCategoryName());
                map.put("imagePath", "");
                map.put("leaf", "0");
                return map;
            }
        }
        return null;
    }

    /**
     * Returns one expandable node for each category whose parent id equals Id; an empty query
     * result gives an empty list.
     */
    private List getCategoryById(String Id) {
        HashMap parameter = new HashMap();
        parameter.put("parentid", Id);

        // Each row is cast to Tewpd00 below, so the EWPD00.querybyparentid statement must return
        // rows of that type.
        @SuppressWarnings ("unchecked")
		List<Object> categoryList = this.dao.query("EWPD00.querybyparentid", parameter);
        @SuppressWarnings("rawtypes")
		List returnList = new ArrayList();
        for (int i = 0; i < categoryList.size(); i++) {
            @SuppressWarnings("rawtypes")
            Map json = new HashMap();
            Tewpd00 map = (Tewpd00) categoryList.get(i);
            json.put("id", map.getId());
            json.put("name", map.getCategoryName());
            json.put("key", map.getCategoryKey());
            json.put("parentid", map.getParentId());
            json.put("desc", map.getDescription());
            // A serialization error is rethrown as a RuntimeException, so the caller gets no list
            // at all rather than a partial one.
            ObjectMapper mapper = new ObjectMapper();
            @SuppressWarnings("rawtypes")
            Map tnode = new HashMap();
            tnode.put("label", map.getId());
            tnode.put("text", map.getCategoryName());
            // Categories are marked "0" so the tree treats them as expandable.
            tnode.put("leaf", "0");
            try {
                tnode.put(DATA, mapper.writeValueAsString(json));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            returnList.add(tnode);
        }
        return returnList;
    }

    /**
     * Returns one leaf node for each process in category id whose state is "published"; a category
     * with no such process contributes nothing.
     */
    private List getProcessNodesById(String id) {

        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("category", id);
        parameter.put("state", "published");

        @SuppressWarnings ("unchecked")
		List<Tewpd01> processList = this.dao.query("EWPD01.queryMax", parameter);
        @SuppressWarnings("rawtypes")
        List returnList = new ArrayList();
        for (int i = 0; i < processList.size(); i++) {
            @SuppressWarnings("rawtypes")
            Map json = new HashMap();
            Tewpd01 map = (Tewpd01) processList.get(i);
            json.put("dbid", map.getProcessDefId());
            json.put("displayname", map.getProcessName());
            json.put("name", map.getProcessKey());
            json.put("categoryid", map.getCategory());
            json.put("state", map.getState());
            json.put("desc", map.getDescription());
            ObjectMapper mapper = new ObjectMapper();
            @SuppressWarnings("rawtypes")
            Map tnode = new HashMap();
            // The label is the process key, while the definition id travels only inside the data
            // JSON as dbid.
            tnode.put("label", map.getProcessKey());
            tnode.put("text", map.getProcessName());
            tnode.put("leaf", "1");
            try {
                tnode.put(DATA, mapper.writeValueAsString(json));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            returnList.add(tnode);
        }
        return returnList;
    }

    /**
     * Example: null or "$" becomes " ", which yields only the top categories. An id such as "C1"
     * yields C1's subcategories first and then its published processes, each group in query order.
     */
    public List getChildNodes(String parent) {
        if (parent == null || "$".equals(parent)) {
            parent = " ";
        }
        @SuppressWarnings("rawtypes")
        List returnList = new ArrayList();
        returnList.addAll(this.getCategoryById(parent));
        // The root gets no process lookup, so process nodes appear only beneath a category.
        if (!" ".equals(parent)) {
            returnList.addAll(this.getProcessNodesById(parent));
        }
        return returnList;
    }

    private void cacheAuth() {
        this.authsCache = new HashMap<String, Authorization>();
    }

    /**
     * Declares the tree's row columns. Every column is non-nullable and none is a primary key;
     * only leaf has an explicit type, which is numeric.
     */
    public EiBlockMeta initMetaData() {
        EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("label");
        eiColumn.setDescName("label");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("text");
        eiColumn.setDescName("text");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        // leaf -- 1:leaf 0:not leaf
        eiColumn = new EiColumn("leaf");
        eiColumn.setDescName("leaf");
        eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ref");
        eiColumn.setDescName("ref");

        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("project");
        eiColumn.setDescName("project");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("key");
        eiColumn.setDescName("key");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(OPEN_ICON);
        eiColumn.setDescName(OPEN_ICON);
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(CLOSED_ICON);
        eiColumn.setDescName(CLOSED_ICON);
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("cpAuth");
        eiColumn.setDescName("cpAuth");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        return eiMetadata;
    }

}

/*
 * Imports a BPMN 2.0 file as a new process definition. The file is read as text, converted to
 * mxGraph XML under a freshly generated definition id and the given category, and then handed to
 * the process definition manager to be saved. Any failure along that path is logged and rethrown
 * as BpmException. A separate helper reads a whole FileInputStream into a string decoded as UTF-8.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.bpmn.converter.BpmnConvertImpl;
import com.renrirex.bpm.bpmn.converter.BpmnConverter;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.util.FileUtil;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.springframework.stereotype.Service;

/**
 * BPMN2.0流程导入管理 Manager Service
 *
 */
@Service
public class BpmProcessImportManager {
	private static final Logger logger = LoggerFactory.getLogger(BpmProcessImportManager.class);

	/**
	 * 导入BPMN2.0流程定义
	 * @param fileName
	 * @param categoryId
	 */
	public void importBPMN2Process(String fileName, String categoryId){
		try {
			//读取BPMN2.0 xml
			logger.debug("import bpmn process,process file charset:"  + FileUtil.getCharset(new File(fileName)));
			String bpmnXml =FileUtil.readFile(fileName);
			logger.debug("bpmn xml:"  + bpmnXml);

			//将BPMN2.0 XML转换为mxgraph XML
			String processDefId = UUIDUtil.getProcessDefId();
			BpmnConverter converter = new BpmnConvertImpl();
			String mxGraphXml = converter.generateMxGraphXml(bpmnXml, categoryId, processDefId);
			logger.debug("mxGraph xml:"  + mxGraphXml);

			BpmServiceFactory.getBpmProcessDefManager().saveAsNewProcess(mxGraphXml);
		} catch (Exception e) {
			logger.error("导入BPMN流程失败！"+e.getMessage(),e);
			// Checked and unchecked exceptions alike are wrapped, with the original kept as the
			// cause.
			throw new BpmException(e.getLocalizedMessage(), e);
		}
	}

	public String convertToString(FileInputStream fis){
		ByteArrayOutputStream baos = null;
		StringBuilder sb = null;
		try {
			// The whole stream is buffered in 1000-byte chunks before decoding, so a multi-byte
			// UTF-8 character split across two chunks still decodes correctly.
			baos = new ByteArrayOutputStream(1000);
			//每次读取1000字节
			byte[] bs = new byte[1000];
			int readnum = 0;
			//readnum 每次读取的字节数，为-1表示全部读取完毕了
			//从文件中读取字节的输入流
			while((readnum=fis.read(bs)) != -1)
			{
				baos.write(bs, 0, readnum);
			}
			fis.close();

			baos.close();

			InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), "UTF-8");

			BufferedReader br = new BufferedReader(isr);
			sb = new StringBuilder();
			String line = null;
			try {
				// readLine drops line terminators and each line gets "\n", so CRLF input comes
				// back with LF endings and non-empty text always ends in a newline.
				while( (line = br.readLine()) != null){
					sb.append(line+"\n");
				}
			} catch (IOException e) {
				// A read error here is only printed, so the method returns the text read up to
				// that point.
				e.printStackTrace();
			}finally{
				try {
					isr.close();
					fis.close();
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new BpmException(e.getLocalizedMessage(), e);
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An empty stream yields an empty string.
		return sb.toString();
	}

}

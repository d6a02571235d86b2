/*
 * Starts a GreenMail SMTP server on a free port before the tests, points the engine's mail port at
 * it, and puts the old port back and stops the server afterwards. The setup also publishes two
 * mail processes. The second is the first sample with its body sentence replaced by Chinese text.
 * The test starts an instance and checks that nothing is sent until the instance's one pending job
 * is run through the management service. It then reads the received messages and finds their HTML
 * part with the recursive text helper.
 */
package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.renrirex.bpm.engine.ActivityServiceFactory;

import java.util.Arrays;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.runtime.Job;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A mail node sends one mail with the node's from, to, subject and body to the mail server of the
 * engine configuration (here a GreenMail server on a free port), in a job of its own.
 */
public class MailNodeJobTest extends InstanceFixture {

	private static GreenMail mailServer;
	/**
	 * Port the engine had before the tests, saved so stopMailServer can restore it.
	 */
	private static int configuredPort;

	/**
	 * Gets the configuration by casting the factory's engine to ProcessEngineImpl; the mail port
	 * set on it is the one the sends in this class go to.
	 */
	private static ProcessEngineConfigurationImpl engineConfiguration() {
		return ((ProcessEngineImpl) ActivityServiceFactory.getProcessEngine()).getProcessEngineConfiguration();
	}

	@BeforeClass
	public static void startMailServer() {
		// dynamicPort lets GreenMail choose a free port instead of the fixed test port, so the
		// real port has to be read back from getSmtp() after start.
		mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mailServer.start();
		// The old port is read before it is overwritten on the next line.
		configuredPort = engineConfiguration().getMailServerPort();
		engineConfiguration().setMailServerPort(mailServer.getSmtp().getPort());
		publish(sample("mail", "mail8"));
		// replace changes every occurrence of the English sentence in the sample XML, so mail8c
		// sends the same mail with a Chinese body.
		publish(sample("mail", "mail8c").replace("A leave request waits for your approval.", "请于周五前提交"));
	}

	@AfterClass
	public static void stopMailServer() {
		// The port is restored before the server stops, so the configuration does not keep
		// pointing at the port of a stopped server.
		engineConfiguration().setMailServerPort(configuredPort);
		mailServer.stop();
	}

	/** The text of the first part of the given type. */
	private static String text(Part part, String type) throws Exception {
		// Depth-first search that returns the first match. A part of the wanted type returns its
		// content as a String, which holds for text types. A multipart is searched child by child.
		// Any other part, or no match, gives null. Example: multipart/alternative with text/plain
		// then text/html, searched for text/html, gets null from the first child and the HTML from
		// the second.
		if (part.isMimeType(type)) {
			return (String) part.getContent();
		}
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				BodyPart body = multipart.getBodyPart(i);
				String found = text(body, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void mailNodeSendsOneMailAndGoesOn() throws Exception {
		// Starting only creates the instance; the mail node's work is queued as one job, so no
		// mail has arrived and u1 has no task yet.
		String pi = start("mail8", "事假", "{}");
		// the mail is sent in its own job, not in the start
		assertEquals(0, mailServer.getReceivedMessages().length);
		assertEquals(0, tasks(pi, "u1").size());
		List<Job> jobs = ActivityServiceFactory.getManagementService().createJobQuery().processInstanceId(pi).list();
		assertEquals(1, jobs.size());

		// Running that job sends the mail and moves the instance past the mail node, which is what
		// gives u1 the check task checked below.
		ActivityServiceFactory.getManagementService().executeJob(jobs.get(0).getId());

		MimeMessage[] mails = mailServer.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("workflow@localhost", mails[0].getFrom()[0].toString());
		assertEquals("u2@localhost", mails[0].getAllRecipients()[0].toString());
		assertEquals("请假申请待审批", mails[0].getSubject());
		String html = text(mails[0], "text/html");
		assertTrue(html, html.contains("<p>A leave request waits for your approval.</p>"));
		assertEquals(Arrays.asList("check"), taskKeys(pi, "u1"));

		// a Chinese body arrives as written
		String chinese = start("mail8c", "事假", "{}");
		Job job = ActivityServiceFactory.getManagementService().createJobQuery().processInstanceId(chinese).singleResult();
		ActivityServiceFactory.getManagementService().executeJob(job.getId());
		// Received messages build up on the server, so the mail of the second instance is at index
		// 1.
		html = text(mailServer.getReceivedMessages()[1], "text/html");
		assertTrue(html, html.contains("<p>请于周五前提交</p>"));
	}
}

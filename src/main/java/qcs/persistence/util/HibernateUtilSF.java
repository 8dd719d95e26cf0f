package qcs.persistence.util;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

import qcs.persistence.hibernate.exception.InfrastructureException;

/**
 * Fornece a cada thread a sua sessão e a sua transação do Hibernate 2 (net.sf.hibernate), a
 * partir de uma única SessionFactory construída com o recurso hibernateSF.cfg.xml do classpath
 * (o Hibernate 2 não lê o hibernate.cfg.xml do Hibernate 3).
 */
public class HibernateUtilSF {

	public static final String CONFIGURACAO = "/hibernateSF.cfg.xml";

	private static Logger logger = Logger.getLogger(HibernateUtilSF.class);

	private static SessionFactory sessionFactory;

	private static final ThreadLocal<Session> sessaoThread = new ThreadLocal<Session>();

	private static final ThreadLocal<Transaction> transacaoThread = new ThreadLocal<Transaction>();

	private static synchronized SessionFactory getSessionFactory() throws HibernateException {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure(CONFIGURACAO).buildSessionFactory();
			logger.info("SessionFactory do Hibernate 2 criada " + sessionFactory);
		}
		return sessionFactory;
	}

	/**
	 * Obtem a sessão da thread corrente; uma sessão fechada é substituída por uma nova.
	 *
	 * @return sessão da thread.
	 */
	public static Session getSession() throws InfrastructureException {
		try {
			Session session = sessaoThread.get();
			if (session == null || !session.isOpen()) {
				session = getSessionFactory().openSession();
				sessaoThread.set(session);
				transacaoThread.set(null);
			}
			return session;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * Inicia uma transação na sessão da thread, a menos que uma já esteja em curso nela.
	 *
	 * @return a transação em curso, para que quem chama a confirme ou desfaça.
	 */
	public static Transaction beginTransaction() throws InfrastructureException {
		try {
			Session session = getSession();
			Transaction tx = transacaoThread.get();
			if (tx == null || tx.wasCommitted() || tx.wasRolledBack()) {
				tx = session.beginTransaction();
				transacaoThread.set(tx);
			}
			return tx;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

}

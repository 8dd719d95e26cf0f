package qcs.persistence.util;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

/**
 * Fornece a cada thread a sua sessão do Hibernate 3, aberta sob demanda a partir de uma única
 * SessionFactory construída com o hibernate.cfg.xml do classpath (entidades anotadas). Quem chama
 * inicia e confirma a transação nessa sessão.
 */
public class HibernateUtil {

	private static Logger logger = Logger.getLogger(HibernateUtil.class);

	private static SessionFactory sessionFactory;

	private static final ThreadLocal<Session> sessaoThread = new ThreadLocal<Session>();

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = new AnnotationConfiguration().configure().buildSessionFactory();
			logger.info("SessionFactory do Hibernate criada " + sessionFactory);
		}
		return sessionFactory;
	}

	/**
	 * Obtem a sessão da thread corrente; uma sessão fechada é substituída por uma nova.
	 *
	 * @return sessão da thread.
	 */
	public static Session getSession() {
		Session session = sessaoThread.get();
		if (session == null || !session.isOpen()) {
			session = getSessionFactory().openSession();
			sessaoThread.set(session);
		}
		return session;
	}

}

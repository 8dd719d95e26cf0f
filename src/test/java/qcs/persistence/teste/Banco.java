package qcs.persistence.teste;

import org.hibernate.Session;

import qcs.persistence.util.HibernateUtil;

/**
 * Apoio dos testes do Hibernate 3: esvazia a tabela de clientes.
 */
public class Banco {

	public static void limpar() {
		Session session = HibernateUtil.getSession();
		session.beginTransaction();
		session.createQuery("delete from Cliente").executeUpdate();
		session.getTransaction().commit();
		session.close();
	}

}
